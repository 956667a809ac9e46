package com.peltavio.feesModule.models.SectionName.response.core;

/**
 * A section of the fee screens' class filter; AbsenteeFragment only declares a list of them.
 */
public class SectionNamesResponseDetails {
}
