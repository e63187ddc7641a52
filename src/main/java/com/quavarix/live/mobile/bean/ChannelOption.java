/*
 * Pairs an int option with a text label. Both are set only through setters and have no
 * @SerializedName mapping.
 */
package com.quavarix.live.mobile.bean;

public class ChannelOption {

    private int option;

    private String label;

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

}
