// Stand-in for BigImageViewer's FrescoImageViewFactory (com.github.piasy:FrescoImageViewFactory, which
// no registry serves): the served BigImageViewer's own ImageViewFactory makes and fills the zoomable
// views.
package com.github.piasy.biv.view;

public class FrescoImageViewFactory extends ImageViewFactory {
}
