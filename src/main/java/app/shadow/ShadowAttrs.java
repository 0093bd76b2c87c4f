/*
 * Each index constant gives an attribute's position within the styleable id array, so attributes
 * obtained with that array are read back by these indices.
 */
package app.shadow;

// Attribute ids and indices of the MaterialShadowContainerView styleable
public final class ShadowAttrs {
    public static final int ms9_MaterialShadowContainerView_ms9_affectsDisplayedPosition = 0;
    public static final int ms9_MaterialShadowContainerView_ms9_ambientShadowDrawablesList = 1;
    public static final int ms9_MaterialShadowContainerView_ms9_forceUseCompatShadow = 2;
    public static final int ms9_MaterialShadowContainerView_ms9_shadowElevation = 3;
    public static final int ms9_MaterialShadowContainerView_ms9_shadowTranslationZ = 4;
    public static final int ms9_MaterialShadowContainerView_ms9_spotShadowDrawablesList = 5;
    public static final int ms9_MaterialShadowContainerView_ms9_useAmbientShadow = 6;
    public static final int ms9_MaterialShadowContainerView_ms9_useSpotShadow = 7;
    /**
     * Array order must match the indices above: index 3, the shadow elevation constant, selects
     * the fourth id here.
     */
    public static final int[] ms9_MaterialShadowContainerView = {2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171};
}
