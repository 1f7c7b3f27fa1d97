// Stand-in for an unidentified obfuscated library class (hb.b_2) that SharedUtils instantiates.
package hb

class b_2
