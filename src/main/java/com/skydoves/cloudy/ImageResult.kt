package com.skydoves.cloudy

import android.graphics.Bitmap

/** A sealed interface that defines the state of the image. */
public sealed interface ImageResult {

  /**
   * A loading state that indicates the image is being loaded.
   */
  public object Loading : ImageResult

  /**
   * A success state that indicates the image has been loaded successfully.
   *
   * @param bitmap The loaded image bitmap.
   */
  public data class Success(val bitmap: Bitmap?) : ImageResult

  /**
   * An error state that indicates there was an error loading the image.
   *
   * @param throwable The error that occurred while loading the image.
   */
  public data class Error(val throwable: Throwable) : ImageResult
}
