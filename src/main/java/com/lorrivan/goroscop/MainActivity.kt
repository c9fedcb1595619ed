/*
 * Top-level mutable values that activities share; DeyActivity reads and increments adsCounter.
 */
package com.lorrivan.goroscop

var pager = 0
var adsSw = 0
var adsRegion = 1
var adsCounter = 0
