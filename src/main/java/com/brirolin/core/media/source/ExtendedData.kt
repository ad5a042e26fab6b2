package com.brirolin.core.media.source

/** Data a source carries beside its frames. */
class ExtendedData
