/*
 * Steps within an operation, sent as the progress extra of local broadcasts.
 */
package nl.daldevio.android.cameras.wifi;

public enum WifiConfigurationProgress {
  IDLE,
  CONNECT_SCANNING,
  CONNECT_CONNECTING,
  CONNECT_CONNECTED,
  DISCONNECT_DISCONNECTING,
  DISCONNECT_RECONNECTING,
  DISCONNECT_RECONNECTED,
}
