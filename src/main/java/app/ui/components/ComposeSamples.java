/*
 * Holds three composable lambdas built with ComposableLambdaKt.composableLambdaInstance, each
 * wrapping a singleton content class. Every content class follows one pattern: invoke unboxes the
 * change value and calls the content method. That method skips when the composer allows it and the
 * change bits show nothing changed, and otherwise draws. The first two draw icons from the
 * painters AppIcons.Gear and AppIcons.Star with string-resource descriptions, and the third draws
 * a Banner with the AppIcons.Bell painter.
 */
package app.ui.components;

import resources.PainterResources;
import resources.StringResource;

import app.nav.ui.AppIcons;
import app.nav.ui.ResourceIds;

import material.Icon;

import runtime.Composer;

import lambdas.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeSamples {
    public static final ComposeSamples INSTANCE = new ComposeSamples( );

    public static Function2 primarySample = ComposableLambdaKt.composableLambdaInstance( 2014252909, false, ComposeSamples.PrimarySampleContent.INSTANCE);

    public static Function2 secondarySample = ComposableLambdaKt.composableLambdaInstance( -1319854579, false, ComposeSamples.SecondarySampleContent.INSTANCE);

    /**
     * tertiarySample has no getter here and is read from the static field directly.
     */
    public static Function2 tertiarySample = ComposableLambdaKt.composableLambdaInstance( -78454859, false, ComposeSamples.TertiarySampleContent.INSTANCE);


    public final Function2 getPrimarySample() {
        return primarySample;
    }

    public final Function2 getSecondarySample( ) {
        return secondarySample;
    }

    static final class PrimarySampleContent implements Function2 {
        public static final PrimarySampleContent INSTANCE = new PrimarySampleContent( );

        public final void content( Composer composer, int composerInt ) {
            // 0xb keeps bit 0 plus values 2 and 8 of the first slot, so 2 means unchanged and not
            // forced. With bit 0 set, or with a changed value of 4 (which masks to 0), the icon is
            // drawn.
            if( (composerInt & 0xb) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                // The painter and the description are both resolved through the composer during
                // this pass.
                Icon.DrawIcon(
                        PainterResources.getPainter( AppIcons.Gear, composer, 0),
                        StringResource.getString( ResourceIds.gearDescription, composer, 0), null, 0L, composer, 8, 12);
            }
        }

        @Override
        public Object invoke( Object obj, Object obj2) {
            // Unboxing through Number accepts any numeric box; an obj2 that is not a Number throws
            // ClassCastException.
            content( (Composer) obj, ((Number) obj2).intValue());
            return Unit.INSTANCE;
        }
    }

    static final class SecondarySampleContent implements Function2 {
        public static final SecondarySampleContent INSTANCE = new SecondarySampleContent( );


        public final void Content( Composer composer, int composerInt ) {
            if( (composerInt & 0xb) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                Icon.DrawIcon(
                        PainterResources.getPainter( AppIcons.Star, composer, 0),
                        StringResource.getString( ResourceIds.starDescription, composer, 0), null, 0L, composer, 8, 12);
            }
        }

        @Override
        public Object invoke( Object obj, Object obj2) {
            Content( (Composer) obj, ((Number) obj2).intValue());
            return Unit.INSTANCE;
        }
    }

    static final class TertiarySampleContent implements Function2 {
        public static final TertiarySampleContent INSTANCE;

        static {
            // The static block assigns INSTANCE once, when the class initializes, to the same
            // effect as the inline initializers of the other two classes.
            INSTANCE = new TertiarySampleContent( );
        }

        public final void Content( Composer composer, int composerInt ) {
            if( (composerInt & 0xb) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                // Passes the literal text "Bud" and the bell painter; the remaining arguments are
                // null or 0L, with the given flag values.
                BannerKt.Banner( null, "Bud", PainterResources.getPainter( AppIcons.Bell, composer, 0), 0L,
                        null, null, composer, 0x230, 0x39);
            }
        }

        @Override
        public Object invoke( Object obj, Object obj2) {
            Content( (Composer) obj, ((Number) obj2).intValue());
            return Unit.INSTANCE;
        }
    }
}
