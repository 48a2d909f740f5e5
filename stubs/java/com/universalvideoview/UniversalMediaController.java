package com.universalvideoview;

/** Stand-in (nothing here calls it) for UniversalVideoView's media controller. */
public class UniversalMediaController {
}
