/*
 * An empty FileProvider subclass that inherits all of its file-sharing behaviour unchanged.
 */
package com.app.util;

import android.support.v4.content.FileProvider;

public class TakePhotoProvider extends FileProvider {
}
