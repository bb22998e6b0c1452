/*
 * Two concatenation modes, CONCAT and LENGTH32_CONCAT. Declaration order fixes their ordinals as 0
 * and 1.
 */
package app.elvilio;

public enum ConcatMode {
   CONCAT,
   LENGTH32_CONCAT;

   private ConcatMode() {
   }
}
