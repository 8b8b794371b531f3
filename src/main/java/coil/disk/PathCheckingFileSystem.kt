/*
 * Wraps another okio FileSystem, passing each path argument to onPathParameter before forwarding
 * the call to delegate. Three calls add behavior: list returns the delegate's entries sorted,
 * metadataOrNull rebuilds metadata that has a symlink target, and sink first creates any missing
 * parent directories through this wrapper's own createDirectory, so those directory paths also
 * pass the check.
 */
package coil.disk

import kotlin.collections.ArrayDeque

import okio.FileMetadata
import okio.FileSystem
import okio.FileHandle
import okio.Path
import okio.Sink
import okio.Source

class PathCheckingFileSystem(@JvmField val delegate: FileSystem) : FileSystem() {

    override fun appendingSink(file: Path): Sink {
        onPathParameter(file, "appendingSink", "file")
        return delegate.appendingSink(file)
    }

    override fun atomicMove(source: Path, target: Path) {
        onPathParameter(source, "atomicMove", "source")
        onPathParameter(target, "atomicMove", "target")
        delegate.atomicMove(source, target)
    }

    override fun createDirectory(dir: Path) {
        onPathParameter(dir, "createDirectory", "dir")
        delegate.createDirectory(dir)
    }

    override fun delete(path: Path) {
        onPathParameter(path, "delete", "path")
        delegate.delete(path)
    }

    override fun list(dir: Path): List<Path> {
        onPathParameter(dir, "list", "dir")
        val paths = ArrayList<Path>()
        for (path in delegate.list(dir)) {
            paths.add(path)
        }
        // Sorting by Path order makes the result independent of the order in which the delegate
        // lists entries.
        paths.sort()
        return paths
    }

    override fun metadataOrNull(path: Path): FileMetadata? {
        onPathParameter(path, "metadataOrNull", "path")
        val metadata = delegate.metadataOrNull(path)
        // Null metadata, and metadata without a symlink target, are returned as they are;
        // otherwise a new FileMetadata with the same field values is returned.
        if (metadata?.symlinkTarget == null) return metadata
        return FileMetadata(
            isRegularFile = metadata.isRegularFile,
            isDirectory = metadata.isDirectory,
            symlinkTarget = metadata.symlinkTarget,
            size = metadata.size,
            createdAtMillis = metadata.createdAtMillis,
            lastModifiedAtMillis = metadata.lastModifiedAtMillis,
            lastAccessedAtMillis = metadata.lastAccessedAtMillis,
            extras = metadata.extras
        )
    }

    override fun openReadOnly(file: Path): FileHandle {
        onPathParameter(file, "openReadOnly", "file")
        return delegate.openReadOnly(file)
    }

    override fun sink(path: Path): Sink {
        // Create any missing parent directories before opening the sink.
        path.parent?.let { parent ->
            val missingDirectories = ArrayDeque<Path>()
            var current = parent
            // Walks upward until a directory exists, adding each missing one at the front, so for
            // /a/b/c/f with only /a present the deque becomes [/a/b, /a/b/c] and parents are
            // created before children; reaching the root ends the walk through the break.
            while (!exists(current)) {
                missingDirectories.addFirst(current)
                current = current.parent ?: break
            }
            for (directory in missingDirectories) {
                createDirectory(directory)
            }
        }
        // The file path itself is checked only after its parent directories exist.
        onPathParameter(path, "sink", "file")
        return delegate.sink(path)
    }

    override fun source(file: Path): Source {
        onPathParameter(file, "source", "file")
        return delegate.source(file)
    }

    override fun toString() = "${PathCheckingFileSystem::class.simpleName}($delegate)"

    companion object {
        @JvmStatic
        fun onPathParameter(path: Path, functionName: String, parameterName: String) {
            // Paths are passed through unchanged.
        }
    }
}
