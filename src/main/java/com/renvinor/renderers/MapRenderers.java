/*
 * Chooses and holds the active map renderer. reset builds a spherical or planar render surface for
 * the requested render projection and wraps it in a stereo or ordinary GL renderer. The
 * constructor falls back to mode 0 when the configured mode cannot be used.
 */
package com.renvinor.renderers;

import com.renvinor.components.Components;
import com.renvinor.projections.EPSG3857;
import com.renvinor.projections.Projection;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.renderers.strategy.PlanarRenderStrategy;
import com.renvinor.renderers.strategy.RenderStrategy;
import com.renvinor.renderers.strategy.SphericalRenderStrategy;

/**
 * Container for MapRenderer and RenderSurface components.
 */
public class MapRenderers {

    private final Components components;
    private MapRenderer renderer;

    /**
     * Falls back to EPSG3857 when the layers have no base projection yet.
     */
    public RenderStrategy createRenderSurface(int renderProjection) {
        Projection baseProjection = this.components.layers.getBaseProjection();
        if (baseProjection == null) {
            baseProjection = new EPSG3857();
        }
        return createRenderSurface(renderProjection, baseProjection);
    }

    public RenderStrategy createRenderSurface(int renderProjection, Projection baseProjection) {
        // render projection 1 is spherical, everything else planar
        return renderProjection != 1 ? new PlanarRenderStrategy(baseProjection, this.components.options) : new SphericalRenderStrategy();
    }

    public MapRenderers(Components components) {
        this.components = components;
        // reset returns false only for stereo mode 1 when neither device check passes. The retry
        // with mode 0 always yields a GLMapRenderer.
        if (!reset(components.options.getRenderProjection(), components.options.getRenderMode())) {
            reset(components.options.getRenderProjection(), 0);
        }
    }

    public MapRenderer getMapRenderer() {
        return this.renderer;
    }

    public RenderProjection getRenderProjection() {
        return this.renderer.getRenderSurface().getRenderProjection();
    }

    public boolean reset(int renderProjection, int renderMode) {
        RenderStrategy renderSurface = createRenderSurface(renderProjection);
        // render mode 1 is stereo
        if (renderMode == 1) {
            if (StereoMapRenderer.isHtcStereoSupported() || StereoMapRenderer.isLgStereoSupported()) {
                this.renderer = new StereoMapRenderer(this.components, renderSurface);
                return true;
            }
            // On failure the renderer field is left unchanged, so callers must check the result.
            return false;
        }
        this.renderer = new GLMapRenderer(this.components, renderSurface);
        return true;
    }

}
