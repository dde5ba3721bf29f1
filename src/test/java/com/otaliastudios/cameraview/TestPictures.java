package com.otaliastudios.cameraview;

/**
 * Builds the PictureResult that CameraView hands its listeners after a capture; the camera itself
 * is a device that tests don't have.
 */
public final class TestPictures {

    public static PictureResult picture(byte[] jpeg, int rotation) {
        PictureResult.Stub stub = new PictureResult.Stub();
        stub.data = jpeg;
        stub.rotation = rotation;
        return new PictureResult(stub);
    }

    private TestPictures() {
    }
}
