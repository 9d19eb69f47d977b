/*
 * Builds a StatusLight from the memo's displayText and color name: one matched name gives YELLOW,
 * another gives GREEN, and anything else gives RED. useMemo is not read here.
 */
package com.valdaria.wemixsdk.plugin.unreal.dto;

import com.valdaria.wemixsdk.play.signature.StatusLight;
import com.lanririo.dc;

public class MemoOptionDto {
    public boolean useMemo;
    public String displayText;
    public String color;

    public StatusLight convertMemoOption() {
        StatusLight.LightColor lightColor = StatusLight.LightColor.RED;
        // color must be non-null, because equals is called on it.
        String color = this.color;
        // Any other value, including the third known color, stays RED
        if (color.equals(dc._̔ɑƓʑ(419846960))) {
            lightColor = StatusLight.LightColor.YELLOW;
        } else if (color.equals(dc.Ə̍ɒȓ(2058986170))) {
            lightColor = StatusLight.LightColor.GREEN;
        }
        return new StatusLight(displayText, lightColor);
    }
}
