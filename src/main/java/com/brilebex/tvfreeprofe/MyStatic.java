/*
 * Holds one int that every instance shares through a static field.
 */
package com.brilebex.tvfreeprofe;

public class MyStatic {
    public static int muto = 0;

    public void setMuto(int muto){
        MyStatic.muto = muto;

    }
    public int getMuto(){
        return muto;
    }
}
