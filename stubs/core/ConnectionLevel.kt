// Stand-in for the VPN engine's connection-level enum (the engine is not available here).
package core

enum class ConnectionLevel {
    LEVEL_CONNECTED, LEVEL_CONNECTING, LEVEL_WAITING_FOR_USER_INPUT, LEVEL_NONETWORK, LEVEL_AUTH_FAILED, LEVEL_DISCONNECTED
}
