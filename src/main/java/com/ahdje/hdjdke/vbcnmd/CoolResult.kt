package com.ahdje.hdjdke.vbcnmd

/**
 * Tells the cooling result screen that cooling has finished; the screen works out what it shows.
 */
class CoolResult
