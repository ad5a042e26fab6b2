/*
 * Declares no methods, so implementing it requires nothing at all.
 */
package com.tg.data.media;

public interface OnMediaScaleChangedListener {
}
