/* Stand-in for the game's native library (libgame.so), which is not part of this repository.
 * It is empty: it only lets AppActivity's System.loadLibrary("game") succeed. */
