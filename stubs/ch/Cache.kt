// Stand-in for an unidentified obfuscated library class (ch.c_2) that SharedUtils instantiates.
package ch

class c_2
