/*
 * A namespace for the UpdateListener callback, which receives each new Item value.
 */
package controller;

import items.Item;

/**
 * Holds the listener type through which an animation reports its values.
 */
public class AnimationController {

    public interface UpdateListener {
        void onValueUpdated(Item value);
    }
}
