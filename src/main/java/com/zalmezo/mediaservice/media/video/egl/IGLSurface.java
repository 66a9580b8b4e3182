/*
 * Gives a render the rectangle of a surface to draw into. Viewport is immutable, so a size change
 * replaces the object instead of changing one that is in use.
 */
package com.zalmezo.mediaservice.media.video.egl;

/**
 * A surface a render draws into.
 */
public interface IGLSurface {

    Viewport getViewport();

    /**
     * A GL viewport: x and y from the surface's bottom left corner.
     */
    class Viewport {
        private final int x;
        private final int y;
        private final int width;
        private final int height;

        /**
         * The values are stored unchecked and used later as glViewport arguments.
         */
        public Viewport(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
