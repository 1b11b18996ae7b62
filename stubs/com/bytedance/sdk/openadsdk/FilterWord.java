// Stands in for Pangle's (CSJ) com.bytedance.sdk.openadsdk.FilterWord, one "dislike" reason of an ad.
package com.bytedance.sdk.openadsdk;

public class FilterWord {

    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
