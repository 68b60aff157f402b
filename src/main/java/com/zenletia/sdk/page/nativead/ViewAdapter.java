/*
 * Binds values of one type to an Android view and exposes that view.
 */
package com.zenletia.sdk.page.nativead;

import android.view.View;

public interface ViewAdapter<T> {
  public void setValue(T value);

  public View getView();
}
