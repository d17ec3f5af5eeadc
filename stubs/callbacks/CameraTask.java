// Stand-in for a camera callback task that refers to its camera controller.
package callbacks;

public class CameraTask {
    public Object controller;
}
