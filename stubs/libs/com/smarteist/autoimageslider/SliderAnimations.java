/*
 * Stand-in for autoimageslider 1.3.x (com.smarteist.autoimageslider, not served by any
 * registry): the page transforms (SliderView draws none).
 */
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
