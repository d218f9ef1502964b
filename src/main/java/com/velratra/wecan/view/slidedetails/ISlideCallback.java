package com.velratra.wecan.view.slidedetails;

/**
 * What a page inside a SlideDetailsLayout calls to show the details below it (open) or to go
 * back to the page above (close); smooth animates the slide. The host activity implements it.
 */
public interface ISlideCallback {

	void openDetails(boolean smooth);

	void closeDetails(boolean smooth);
}
