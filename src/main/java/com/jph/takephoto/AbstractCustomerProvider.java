/*
 * Empty abstract ContentProvider subclass that adds nothing to its parent.
 */
package com.jph.takephoto;

import android.content.ContentProvider;

public abstract class AbstractCustomerProvider extends ContentProvider {


}
