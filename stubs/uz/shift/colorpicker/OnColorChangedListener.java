/*
 * Stand-in for the colour picker library's listener, which no registry here serves.
 */
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int c);
}
