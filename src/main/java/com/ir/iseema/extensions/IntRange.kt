/*
 * Picks a random Int in a range, both ends included: 3..5 yields 3, 4 or 5.
 */
package com.ir.iseema.extensions

import java.util.Random

import kotlin.ranges.ClosedRange

fun ClosedRange<Int>.random()
        = Random().nextInt(1 + endInclusive - start) +  start
