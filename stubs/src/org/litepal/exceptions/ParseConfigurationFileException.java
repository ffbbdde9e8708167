// Stand-in for LitePal, doing its work on Android's own SQLite: thrown when litepal.xml is unusable.
package org.litepal.exceptions;

public class ParseConfigurationFileException extends RuntimeException {

    public ParseConfigurationFileException(String message) {
        super(message);
    }
}
