/*
 * Declares four callbacks: resume, an int-coded operation, game over, and home with a status.
 */
package com.mirorix.bubble.callback;

import com.mirorix.bubble.PlanetSecne;

public interface GameDialogCallBack
{
   void gameResume();
   void operate(int operateId);
   void gameOver();
   void gameHome(PlanetSecne.GameStatus status);
}
