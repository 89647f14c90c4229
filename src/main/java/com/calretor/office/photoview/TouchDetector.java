/*
 * Turns raw MotionEvents into drag, fling and pinch-scale callbacks on a GestureListener, and
 * picks an implementation by platform level. Each detector layer wraps the one below it.
 * ScaleDetector feeds every event to a ScaleGestureDetector and then to MultiTouchDetector.
 * MultiTouchDetector tracks which pointer is active and then defers to FlingDetector, which
 * handles touch slop, drag deltas and fling velocity. The listener is set by create after
 * construction and must be present before the first event, because drag, fling and scale all call
 * it directly.
 */
package com.calretor.office.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class TouchDetector {
    GestureListener listener;

    /**
     * Below ECLAIR only the single-pointer detector is used, below FROYO pointer tracking is
     * added, and from FROYO on pinch scaling is added as well; the listener is assigned here
     * rather than passed to the constructors.
     */
    public static TouchDetector create(Context context, GestureListener listener) {
        final TouchDetector detector;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
            detector = new FlingDetector(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            detector = new MultiTouchDetector(context);
        } else {
            detector = new ScaleDetector(context);
        }
        detector.listener = listener;
        return detector;
    }

    /**
     * FlingDetector always reports false; only the scale variant can report a gesture in progress.
     */
    public abstract boolean isInProgress();

    public abstract boolean onTouchEvent(MotionEvent ev);

    public interface GestureListener {
        void onDrag(float dx, float dy);

        void onFling(float startX, float startY, float velocityX, float velocityY);

        void onScale(float scaleFactor, float focusX, float focusY);
    }

    private static class FlingDetector extends TouchDetector {

        final float minFlingVelocity;
        final float touchSlop;
        /**
         * Position of the last event delivered as a drag, or of the down event until dragging
         * starts; every delta is measured from here.
         */
        float lastX;
        float lastY;
        private VelocityTracker velocityTracker;
        private boolean dragging;

        public FlingDetector(Context context) {
            // Both values are scaled to screen density, so the slop is in pixels and the fling
            // minimum is in pixels per second.
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        /**
         * Subclasses override these to read the active pointer instead of the primary one.
         */
        float getX(MotionEvent e) {
            return e.getX();
        }

        float getY(MotionEvent e) {
            return e.getY();
        }

        @Override
        public boolean isInProgress() {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The action is not masked, so pointer-down and pointer-up actions match no case here
            // and only return true.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each gesture gets a fresh tracker, which is recycled on up or cancel.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);

                    lastX = getX(ev);
                    lastY = getY(ev);
                    dragging = false;
                    break;

                case MotionEvent.ACTION_MOVE: {
                    final float x = getX(ev);
                    final float y = getY(ev);
                    // Until dragging starts, lastX and lastY stay at the down point, so the
                    // distance is cumulative. With a slop of 8, a move to (3,4) gives 5 and is
                    // ignored, and a later move to (6,8) gives 10 and starts the drag with
                    // onDrag(6, 8).
                    final float dx = x - lastX, dy = y - lastY;

                    if (!dragging) {
                        // Use Pythagoras to see if drag length is larger than
                        // touch slop
                        dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    if (dragging) {
                        listener.onDrag(dx, dy);
                        // Updated only while dragging, so after the first drag each delta is a
                        // per-event increment.
                        lastX = x;
                        lastY = y;

                        // Moves made before the slop is crossed are never added to the tracker.
                        if (null != velocityTracker) {
                            velocityTracker.addMovement(ev);
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                    if (null != velocityTracker) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // A gesture that never crossed the slop ends without a fling.
                    if (dragging) {
                        if (null != velocityTracker) {
                            lastX = getX(ev);
                            lastY = getY(ev);

                            // Compute velocity in pixels per second
                            velocityTracker.addMovement(ev);
                            velocityTracker.computeCurrentVelocity(1000);

                            // The velocity comes only from the down event, the drag moves and this
                            // up event.
                            final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                    .getYVelocity();

                            // If the velocity is at least minVelocity,
                            // perform a fling
                            if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity)) {
                                // Velocities are passed negated, and one axis reaching the minimum
                                // is enough. For example, vX 50 and vY -900 with a minimum of 100
                                // flings with (-50, 900).
                                listener.onFling(lastX, lastY, -vX, -vY);
                            }
                        }
                    }

                    // Recycle Velocity Tracker
                    if (null != velocityTracker) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }

            // Every event is reported as consumed, including events that match no case.
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static class MultiTouchDetector extends FlingDetector {

        /**
         * Id of the pointer whose coordinates drive drags, kept across events; the index is
         * recomputed from it on each event because pointer indexes can shift.
         */
        private int activePointerId = MotionEvent.INVALID_POINTER_ID;
        private int activePointerIndex = 0;

        public MultiTouchDetector(Context context) {
            super(context);
        }

        @Override
        float getX(MotionEvent e) {
            // If reading at the stored index throws, the primary pointer's coordinate is used
            // instead.
            try {
                return e.getX(activePointerIndex);
            } catch (Exception e2) {
                return e.getX();
            }
        }

        @Override
        float getY(MotionEvent e) {
            try {
                return e.getY(activePointerIndex);
            } catch (Exception e2) {
                return e.getY();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            final int action = ev.getAction();
            // Masking strips the pointer index bits, so a pointer-up from any finger reaches its
            // case.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = ev.getPointerId(0);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Cleared before super runs, so the final up is read through the index found
                    // for pointer id 0.
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // When the active finger lifts, the other of the first two pointers
                        // becomes active. lastX and lastY move to it, so the next move yields no
                        // sudden jump.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = ev.getPointerId(newPointerIndex);
                        lastX = ev.getX(newPointerIndex);
                        lastY = ev.getY(newPointerIndex);
                    }
                    break;
            }

            // Computed before delegating, so the base class reads the updated pointer;
            // findPointerIndex returns -1 for an id that is not in this event.
            activePointerIndex = ev.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
            return super.onTouchEvent(ev);
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private static class ScaleDetector extends MultiTouchDetector {

        private final ScaleGestureDetector detector;

        /**
         * Field initializers run before the constructor body, so this listener already exists when
         * the ScaleGestureDetector is built.
         */
        private final ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                // Returning true marks the step as handled, so each factor is relative to the
                // previous event: a span growing from 100 to 110 pixels reports 1.1.
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets every pinch begin; ending it needs no cleanup.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };

        public ScaleDetector(Context context) {
            super(context);

            detector = new ScaleGestureDetector(context, mScaleListener);
        }

        @Override
        public boolean isInProgress() {
            // Reports only the pinch state; a plain drag never counts as in progress.
            return detector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Every event reaches the scale detector before the drag logic, so a pinch can produce
            // both scale and drag callbacks.
            detector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }
    }
}
