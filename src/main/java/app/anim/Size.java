/*
 * Mutable width and height pair that defaults to 1 by 1 and prints as, for example, 2.0x3.0.
 */
package app.anim;

public class Size {
    public float width;
    public float height;

    public Size() {
        width = 1f;
        height = 1f;
    }

    public Size(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
