/*
 * Declares an empty class with no body, members or constructor parameters.
 */
package com.galtator.google.importingfiles.adapter

class ItemAppAdapter
