/*
 * Plain holder for one slider page, filled in code rather than by Gson. Of its two fields,
 * BannerSliderAdapter reads only imageUrl.
 */
package com.zallerix.liveme.model;

/**
 * One page of the home banner slider.
 */
public class SliderItem {

    public String description;
    public String imageUrl;

    public SliderItem() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
