// Stand-in for the device server's repository exception (host: device server).
package com.volantis.mcs.repository;

public class RepositoryException extends Exception {
}
