/*
 * Public-field holder for a function entry: name, display text, an int image reference and a
 * business type, all set by the constructor.
 */
package cn.velnotix.hnmobile.Entities;

public class FuncInfo {
    public String name;
    public String disp;
    public int image;
    public String busitype;

    public FuncInfo(String name,String disp,int image,String busitype){
        this.name = name;
        this.disp = disp;
        this.image = image;
        this.busitype = busitype;
    }
}
