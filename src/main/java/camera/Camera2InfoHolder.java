package camera;

import cameracore.DfmEventHandler;

import cameraconfig.ArchiveStorage;

import camera2core.LogMessagePayload;

/**
 * Data Holder to store Camera2 specific information.
 */
public final class Camera2InfoHolder {
    private LogMessagePayload camera2Impl;

    public Camera2InfoHolder(LogMessagePayload camera2Impl) {

        this.camera2Impl = camera2Impl;
    }

    /**
     * Returns the {@link Camera2InfoHolder} from the {@link DfmEventHandler}.
     */
    public static Camera2InfoHolder fromCameraInfo(DfmEventHandler cameraInfo) {
        // Throws ClassCastException unless cameraInfo is an ArchiveStorage. An implementation of
        // any other type fails the check below with the given message.
        ArchiveStorage implementation = ((ArchiveStorage) cameraInfo).getImplementation();
        checks.Preconditions.checkArgument(implementation instanceof LogMessagePayload,
                "CameraInfo doesn't contain Camera2 implementation.");
        return ((LogMessagePayload) implementation).getCamera2Impl();
    }

    /**
     * Returns the camera id.
     */
    public String getCameraId() {
        return camera2Impl.getCameraId();
    }
}
