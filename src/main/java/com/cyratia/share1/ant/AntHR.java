package com.cyratia.share1.ant;

/**
 * Owner type of AntHR$1, which with AntHR$1$1 and AntHR$1$2 repeats what ConnectCallback and
 * SensorDataListener do for heart rate. The manager uses those two, so AntHR holds nothing.
 */
class AntHR {
}
