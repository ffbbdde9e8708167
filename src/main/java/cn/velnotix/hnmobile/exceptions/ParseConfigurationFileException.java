/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package cn.velnotix.hnmobile.exceptions;

public class ParseConfigurationFileException extends RuntimeException {
    public ParseConfigurationFileException(String message) {
        super(message);
    }
}
