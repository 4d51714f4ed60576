package com.brilebex.tvfreeprofe;

public class MyStatic {
    public static int i = 0;

    public void setMuto(int muto){
        i = muto;

    }
    public int getMuto(){
        return i;
    }
}
