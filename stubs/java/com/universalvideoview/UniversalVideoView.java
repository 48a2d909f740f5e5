package com.universalvideoview;

/** Stand-in (nothing here calls it) for UniversalVideoView's video view. */
public class UniversalVideoView {
}
