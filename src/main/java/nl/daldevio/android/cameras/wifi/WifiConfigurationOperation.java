package nl.daldevio.android.cameras.wifi;

public enum WifiConfigurationOperation {
  IDLE,
  // scan for the camera network and connect to it
  MODE_CONNECT_TO_DEVICE,
  // connected to the camera network, keep the connection
  MODE_MAINTAIN_CONNECTIVITY,
  // leave the camera network and go back to the original network
  MODE_DISCONNECT_FROM_DEVICE,

  /**
   * Like DISCONNECT_FROM_DEVICE but stays active after reconnecting, to report the camera network
   * reappearing.
   */
  MODE_DISCONNECT_FROM_DEVICE_KEEP_WATCHING
}
