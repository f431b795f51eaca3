/*
 * Declares two no-argument callbacks, one for route end and one for game over.
 */
package com.mirorix.bubble.callback;

public interface BubbleRoute
{
   void bubbleRouteEnd();
   void gameOver();
}
