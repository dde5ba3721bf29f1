/*
 * Gson maps the face detection JSON onto these nested holders. The top level carries error_code,
 * error_msg and a result, the result carries a face count and list, and each face has shape,
 * angle, token, location and type sub-objects. DaldeBexActivity reads only error_code, result and
 * face_num. A key missing from the JSON leaves its field at the Java default, so an absent
 * error_code reads as 0, the success value, and absent objects stay null.
 */
package com.raldator.photo_travel.bean;

import java.util.List;

/**
 * Gson mapping of the face detection response parsed in DaldeBexActivity. Field names are the
 * snake_case JSON keys, so renaming a field breaks the mapping unless it is annotated.
 */
public class FaceResult {

    /**
     * Mapped from the JSON but never read by DaldeBexActivity.
     */
    public int cached;
    /**
     * Read by DaldeBexActivity only after error_code is 0. It stays null when the response has no
     * result key.
     */
    public ResultBean result;
    /**
     * Zero means success. DaldeBexActivity treats any other value as a failed detection.
     */
    public int error_code;
    /**
     * Held as a long so that ids past the int range still parse. Gson throws when a number does
     * not fit an int field.
     */
    public long log_id;
    /**
     * An int field, so Gson rejects a value with a fractional part or one beyond the int range.
     */
    public int timestamp;
    /**
     * Not read by DaldeBexActivity, which picks its dialog from error_code alone.
     */
    public String error_msg;

    public int getCached() {
        return cached;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getError_code() {
        return error_code;
    }

    public long getLog_id() {
        return log_id;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setCached(int cached) {
        this.cached = cached;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    /**
     * Holds the detection payload. DaldeBexActivity uses it only for the face count.
     */
    public static class ResultBean {

        /**
         * DaldeBexActivity accepts a photo only when this is exactly 1. Both 0 and 2 or more
         * lead to the same no-face dialog.
         */
        public int face_num;
        /**
         * Holds one entry per detected face and is null when the key is absent. DaldeBexActivity
         * does not read it, so its length is never checked against face_num.
         */
        public List<FaceListBean> face_list;

        public List<FaceListBean> getFace_list() {
            return face_list;
        }

        public int getFace_num() {
            return face_num;
        }

        public void setFace_list(List<FaceListBean> face_list) {
            this.face_list = face_list;
        }

        public void setFace_num(int face_num) {
            this.face_num = face_num;
        }

        /**
         * Per-face data. face_shape and face_type are filled only because the request in
         * DaldeBexActivity sets face_field to "faceshape,facetype". Other fields can be requested,
         * but they need matching fields here to be kept.
         */
        public static class FaceListBean {

            public FaceShapeBean face_shape;
            public AngleBean angle;
            public String face_token;
            public LocationBean location;
            public FaceTypeBean face_type;

            public AngleBean getAngle() {
                return angle;
            }

            public FaceShapeBean getFace_shape() {
                return face_shape;
            }

            public String getFace_token() {
                return face_token;
            }

            public FaceTypeBean getFace_type() {
                return face_type;
            }

            public LocationBean getLocation() {
                return location;
            }

            public void setAngle(AngleBean angle) {
                this.angle = angle;
            }

            public void setFace_shape(FaceShapeBean face_shape) {
                this.face_shape = face_shape;
            }

            public void setFace_token(String face_token) {
                this.face_token = face_token;
            }

            public void setFace_type(FaceTypeBean face_type) {
                this.face_type = face_type;
            }

            public void setLocation(LocationBean location) {
                this.location = location;
            }

            /**
             * Has the same two fields as FaceTypeBean but is a separate class, so each JSON object
             * maps on its own and the two cannot be assigned to each other.
             */
            public static class FaceShapeBean {

                public double probability;
                public String type;

                public double getProbability() {
                    return probability;
                }

                public String getType() {
                    return type;
                }

                public void setProbability(double probability) {
                    this.probability = probability;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }

            /**
             * Gson fills these three doubles from the same-named keys. No code shown reads them.
             */
            public static class AngleBean {

                public double yaw;
                public double pitch;
                public double roll;

                public double getPitch() {
                    return pitch;
                }

                public double getRoll() {
                    return roll;
                }

                public double getYaw() {
                    return yaw;
                }

                public void setPitch(double pitch) {
                    this.pitch = pitch;
                }

                public void setRoll(double roll) {
                    this.roll = roll;
                }

                public void setYaw(double yaw) {
                    this.yaw = yaw;
                }
            }

            /**
             * left and top are doubles, so fractional coordinates parse. width, height and
             * rotation are ints, and Gson accepts them only when the JSON number has no fractional
             * part, as with 12.0 but not 12.5.
             */
            public static class LocationBean {

                public int height;
                public double top;
                public int rotation;
                public double left;
                public int width;

                public int getHeight() {
                    return height;
                }

                public double getLeft() {
                    return left;
                }

                public int getRotation() {
                    return rotation;
                }

                public double getTop() {
                    return top;
                }

                public int getWidth() {
                    return width;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public void setLeft(double left) {
                    this.left = left;
                }

                public void setRotation(int rotation) {
                    this.rotation = rotation;
                }

                public void setTop(double top) {
                    this.top = top;
                }

                public void setWidth(int width) {
                    this.width = width;
                }
            }

            /**
             * Filled only when face_field includes facetype, as the request in DaldeBexActivity
             * does.
             */
            public static class FaceTypeBean {

                public double probability;
                public String type;

                public double getProbability() {
                    return probability;
                }

                public String getType() {
                    return type;
                }

                public void setProbability(double probability) {
                    this.probability = probability;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }
    }
}
