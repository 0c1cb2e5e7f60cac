/*
 * Stand-in for android_serialport_api.SerialPortFinder (not served by the registry): the app only
 * creates one and calls none of its members.
 */
package android_serialport_api;

public class SerialPortFinder {
}
