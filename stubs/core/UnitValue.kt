// Stand-in for the Kotlin stdlib's Unit under a renamed name.
package core

typealias UnitValue = kotlin.Unit
