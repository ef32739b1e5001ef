/*
 * Stand-in for autoimageslider 1.3.x (com.smarteist.autoimageslider, not served by any
 * registry): the indicator animations (SliderView draws no indicator).
 */
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    THIN_WORM
}
