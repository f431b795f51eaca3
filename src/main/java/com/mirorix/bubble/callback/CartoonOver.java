/*
 * Declares a single no-argument callback that implementers run as an action.
 */
package com.mirorix.bubble.callback;

public interface CartoonOver
{
  void cartoonOverAction();
}
