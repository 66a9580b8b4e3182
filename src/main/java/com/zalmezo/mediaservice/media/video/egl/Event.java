/*
 * A mutable message for the render thread. The code picks the action, and the two untyped params
 * carry its arguments, which the consumer casts to the types listed for that code.
 */
package com.zalmezo.mediaservice.media.video.egl;

/**
 * An event for the render thread's queue. The codes: 0 start, 1 render, 2 stop, 3 release,
 * 4 run the Runnable in param, 5 add surface (param surface, param2 render), 6 remove surface
 * (param), 7 add render (param2), 8 remove render (param2), 9 set sub render (param render,
 * param2 sub render), 16 surface size change (param Size, param2 surface), 17 render size change
 * (param Size, param2 render).
 */
public class Event {

    public int event;
    public Object param;
    public Object param2;

    public Event(int event) {
        this.event = event;
    }
}
