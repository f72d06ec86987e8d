package reveal;

import android.animation.TypeEvaluator;
import android.util.Property;

import app.media.FilePathUtils;

/** A view that shows itself through a growing or shrinking circle (the Material CircularRevealWidget shape). */
public interface RevealWidget {

    RevealInfo getRevealInfo();

    void setRevealInfo(RevealInfo revealInfo);

    /** The circle: its centre and radius. */
    class RevealInfo {
        public float centerX;
        public float centerY;
        public float radius;

        public RevealInfo(float centerX, float centerY, float radius) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
        }
    }

    /** Animates a widget's circle. */
    class RadiusProperty extends Property<RevealWidget, RevealInfo> {
        /**
         * One shared instance; the constructor is private.
         */
        public static final Property<RevealWidget, RevealInfo> INSTANCE = new RadiusProperty();

        private RadiusProperty() {
            // get and set are overridden, so the name is only a label.
            super(RevealInfo.class, "revealInfo");
        }

        @Override
        public RevealInfo get(RevealWidget widget) {
            return widget.getRevealInfo();
        }

        @Override
        public void set(RevealWidget widget, RevealInfo value) {
            widget.setRevealInfo(value);
        }
    }

    /** Moves centre and radius linearly from the start circle to the end circle. */
    class RevealEvaluator implements TypeEvaluator<RevealInfo> {
        public static final TypeEvaluator<RevealInfo> INSTANCE = new RevealEvaluator();

        @Override
        public RevealInfo evaluate(float fraction, RevealInfo start, RevealInfo end) {
            // A new object each frame leaves start and end untouched; at 0.5, (0,0,10) to
            // (100,100,50) gives (50,50,30).
            return new RevealInfo(FilePathUtils.lerp(start.centerX, end.centerX, fraction),
                    FilePathUtils.lerp(start.centerY, end.centerY, fraction),
                    FilePathUtils.lerp(start.radius, end.radius, fraction));
        }
    }
}
