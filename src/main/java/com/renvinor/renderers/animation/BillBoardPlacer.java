/*
 * Places billboards on screen one at a time, rejecting any whose screen-space box meets an already
 * placed one unless both styles allow overlap. Each candidate position, either the billboard's own
 * point or samples along its clipped base line, becomes four projected corners through the
 * billboard matrix and the camera projection. The box around those corners is queried against a
 * quadtree of earlier placements and is inserted on success. Placements build up in the quadtree
 * for the lifetime of the object, so earlier calls take precedence over later ones, and the camera
 * state and projection given at construction serve every call.
 */
package com.renvinor.renderers.animation;

import com.renvinor.components.CameraState;
import com.renvinor.components.Envelope;
import com.renvinor.components.MapPos;
import com.renvinor.components.MutableMapPos;
import com.renvinor.components.Point3D;
import com.renvinor.geometry.BillBoard;
import com.renvinor.geometry.BillBoard.BaseElement;
import com.renvinor.geometry.BillBoard.BaseLine;
import com.renvinor.geometry.BillBoard.BasePoint;
import com.renvinor.geometry.Line.EdgeInfo;
import com.renvinor.geometry.Point.PointInfo;
import com.renvinor.renderers.billboards.BillBoardRenderer;
import com.renvinor.renderprojections.RenderProjection;
import com.renvinor.style.BillBoardStyle;
import com.renvinor.utils.GeomUtils;
import com.renvinor.utils.Matrix;
import com.renvinor.utils.Quadtree;
import com.renvinor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BillBoardPlacer {
	/**
	 * The four corners of normalized device space, -1 to 1 on both axes, used to test whether a
	 * billboard reaches the screen at all.
	 */
	private static MapPos[] screenCorners = new MapPos[] { new MapPos(-1, -1), new MapPos(-1, 1), new MapPos(1, 1), new MapPos(1, -1) };

	/**
	 * Pairs a billboard with its active style, read once. screenPoints is filled in only after a
	 * candidate projects successfully.
	 */
	private static class BillBoardEntry {
		BillBoard billBoard;
		BillBoardStyle style;
		MapPos[] screenPoints;

		BillBoardEntry(BillBoard billBoard) {
			this.billBoard = billBoard;
			this.style = ((BillBoardStyle) billBoard.getInternalState().activeStyle);
		}
	}

	private final Quadtree<BillBoardEntry> placed = new Quadtree<BillBoardEntry>();
	private final RenderProjection projection;
	private final CameraState cameraState;

	private static class Placement {
		final Point3D position;
		final float rotation;

		Placement(Point3D position, float rotation) {
			this.position = position;
			this.rotation = rotation;
		}
	}

	/**
	 * Returns candidate number index, or null when there is none. A billboard with no base element
	 * or a point base has one candidate at index 0. A line base yields the samples from
	 * samplePlacements, which are clipped and sampled again on every call. Any other base type
	 * yields nothing.
	 */
	private Placement getPlacement(BillBoardEntry entry, int index) {
		BaseElement baseElement = entry.billBoard.getBaseElement();
		if (baseElement == null) {
			if (index > 0) {
				return null;
			}
			return new Placement(entry.billBoard.getInternalState().pos, entry.billBoard.getInternalState().rotationDeg);
		}
		if (baseElement instanceof BasePoint) {
			BasePoint pointElement = (BasePoint) baseElement;
			if (index > 0) {
				return null;
			}
			return new Placement(new Point3D(pointElement.point.x, pointElement.point.y, pointElement.point.z), entry.billBoard.getInternalState().rotationDeg);
		}
		if (baseElement instanceof BaseLine) {
			BaseLine lineElement = (BaseLine) baseElement;
			List<Placement> placements = samplePlacements(clipEdges(lineElement.edges), entry);
			if (index >= placements.size()) {
				return null;
			}
			return placements.get(index);
		}
		return null;
	}

	private MapPos[] computeScreenCorners(Placement placement, BillBoardEntry entry) {
		float[] billBoardMat = new float[16];
		double[] normMat = projection.getLocalFrameMatrix(placement.position);
		// A false result means no billboard matrix for this position, and the caller skips the
		// candidate.
		if (!BillBoardRenderer.computeBillBoardMatrix(entry.billBoard, entry.style, cameraState, placement.position, normMat, placement.rotation, false, billBoardMat)) {
			return null;
		}

		float[] modelViewProjMat = new float[16];
		Matrix.multiplyMM(modelViewProjMat, 0, cameraState.projectionMatrix, 0, billBoardMat, 0);

		MapPos[] screenPoints = new MapPos[4];
		float[] corner = new float[] { 0, 0, 0, 1 };
		float[] out = new float[4];
		for (int i = 0; i < 4; i++) {
			// Corners of a unit square centred on the billboard origin, in the order (-0.5,-0.5),
			// (0.5,-0.5), (0.5,0.5), (-0.5,0.5).
			corner[0] = i == 1 || i == 2 ? 0.5f : -0.5f;
			corner[1] = i == 2 || i == 3 ? 0.5f : -0.5f;
			Matrix.multiplyMV(out, 0, modelViewProjMat, 0, corner, 0);
			// Flooring w at 0.25 keeps the perspective divide from scaling coordinates by more
			// than 4, and stops corners at or behind the eye plane from flipping sign.
			if (out[3] < 0.25f) {
				out[3] = 0.25f; // do not allow super large billboards behind
								// user
			}
			screenPoints[i] = new MapPos(out[0] / out[3], out[1] / out[3]);
		}

		return screenPoints;
	}

	/**
	 * Splits a polyline into runs that lie inside the view frustum. Each edge is clipped and edges
	 * wholly outside are dropped. A new group starts whenever a clipped edge does not begin
	 * exactly where the previous kept edge ended, as when the line leaves the view and comes back.
	 */
	private List<List<EdgeInfo>> clipEdges(List<EdgeInfo> edges) {
		List<List<EdgeInfo>> groups = new ArrayList<List<EdgeInfo>>();
		List<EdgeInfo> group = null;
		for (int i = 0; i < edges.size(); i++) {
			EdgeInfo edge = edges.get(i);
			double[] points = { edge.point0.x, edge.point0.y, edge.point0.z };
			double[] extra = { edge.point1.x, edge.point1.y, edge.point1.z };
			// After a true result the two arrays hold the clipped endpoints, which form the new
			// edge together with the original points and edge.
			if (cameraState.frustum.clipLine(points, extra, 0)) {
				EdgeInfo clippedEdge = new EdgeInfo(new PointInfo(points[0], points[1], points[2], edge.point0),
						new PointInfo(extra[0], extra[1], extra[2], edge.point1), edge);
				if (group != null) {
					EdgeInfo prevEdge = group.get(group.size() - 1);
					if (prevEdge.point1.x != clippedEdge.point0.x || prevEdge.point1.y != clippedEdge.point0.y || prevEdge.point1.z != clippedEdge.point0.z) {
						groups.add(group);
						group = null;
					}
				}
				if (group == null) {
					group = new ArrayList<EdgeInfo>();
				}
				group.add(clippedEdge);
			}
		}
		if (group != null) {
			groups.add(group);
		}
		return groups;
	}

	/**
	 * Produces positioned and rotated candidates along each run. minDistance is the texture width
	 * divided by zoomPow2, for example 64 / 16 = 4 world units. Each group first offers the
	 * midpoint of its middle edge, if that edge alone is long enough. Runs of nearly straight
	 * edges are then walked, and once a run reaches minDistance, every further edge adds a
	 * candidate. The count grows per group and per edge walked, and sampling stops once it passes
	 * 100 across all groups.
	 */
	private List<Placement> samplePlacements(List<List<EdgeInfo>> groups, BillBoardEntry entry) {
		float textureWidth = entry.billBoard.getInternalState().getTextureWidth();
		float minDistance = textureWidth / cameraState.zoomPow2;

		List<Placement> placements = new ArrayList<Placement>();
		int count = 0;
		for (List<EdgeInfo> points : groups) {
			if (points.size() > 0) {
				if (++count > 100) {
					return placements; // stop processing points
				}

				// midpoint
				EdgeInfo firstEdge = points.get(points.size() / 2);
				double dx = firstEdge.point0.x;
				double dy = firstEdge.point0.y;
				double dz = firstEdge.point0.z;
				double diffX = firstEdge.point1.x - dx;
				double diffY = firstEdge.point1.y - dy;
				double diffZ = firstEdge.point1.z - dz;

				double totalSpan = Math.sqrt(diffX * diffX + diffY * diffY + diffZ * diffZ);

				if (totalSpan >= minDistance) {
					// at the middle point
					double midX = dx + diffX * 0.5;
					double midY = dy + diffY * 0.5;
					double midZ = dz + diffZ * 0.5;

					Point3D placementPoint = new Point3D(midX, midY, midZ);

					// Rotation is the edge direction expressed in the local frame's first two
					// axes, in degrees from the first axis toward the second.
					double[] normMat = projection.getLocalFrameMatrix(placementPoint);
					// Edge direction in the local frame
					double mx = normMat[0] * diffX + normMat[1] * diffY + normMat[2] * diffZ;
					double my = normMat[4] * diffX + normMat[5] * diffY + normMat[6] * diffZ;
					// radians to degrees
					float rotation = (float) Math.atan2(my, mx) * 57.29578f;

					placements.add(new Placement(placementPoint, rotation));
				}
			}

			if (points.size() > 1) {
				// restart the distance count at sharp corners
				EdgeInfo prevEdge = points.get(0);
				// Double.MIN_VALUE is the smallest positive double, so the run length starts at
				// effectively zero.
				double latestTurnSpan = Double.MIN_VALUE;

				for (EdgeInfo nextEdge : points) {
					if (++count > 100) {
						break; // stop processing specific line
					}

					// prevEdge stays at the start of the current run, so the angle is between the
					// run's first edge and the current one, not between neighbours; the first pass
					// compares edge 0 with itself and gives 0. Clamping the dot product keeps acos
					// defined. A turn above 5 degrees starts a new run at the current edge.
					float cosAng = prevEdge.dx_dv * nextEdge.dx_dv + prevEdge.dy_dv * nextEdge.dy_dv + prevEdge.dz_dv * nextEdge.dz_dv;
					float ang = (float) Math.acos(Utils.toRange(cosAng, -1, 1)) * 57.29578f;
					if (ang > 5) {
						// sharp corner
						prevEdge = nextEdge;
						latestTurnSpan = Double.MIN_VALUE;
					}
					double diffX = nextEdge.point1.x - nextEdge.point0.x;
					double diffY = nextEdge.point1.y - nextEdge.point0.y;
					double diffZ = nextEdge.point1.z - nextEdge.point0.z;

					// Distance from last turn
					latestTurnSpan += Math.sqrt(diffX * diffX + diffY * diffY + diffZ * diffZ);

					// Example: with minDistance 4 and edges 1.5 long, the third edge of a straight
					// run brings the length to 4.5 and yields the first candidate, placed halfway
					// between the run start and that edge's end.
					if (latestTurnSpan < minDistance) {
						continue;
					}

					// Middle point between the start of the run and the end of
					// the current edge
					double midX = prevEdge.point0.x * 0.5 + nextEdge.point1.x * 0.5;
					double midY = prevEdge.point0.y * 0.5 + nextEdge.point1.y * 0.5;
					double midZ = prevEdge.point0.z * 0.5 + nextEdge.point1.z * 0.5;

					Point3D placementPoint = new Point3D(midX, midY, midZ);

					double[] normMat = projection.getLocalFrameMatrix(placementPoint);
					// Edge direction in the local frame
					double mx = normMat[0] * diffX + normMat[1] * diffY + normMat[2] * diffZ;
					double my = normMat[4] * diffX + normMat[5] * diffY + normMat[6] * diffZ;
					// radians to degrees
					float rotation = (float) Math.atan2(my, mx) * 57.29578f;

					placements.add(new Placement(placementPoint, rotation));
				}

				// Reaching the cap inside a run also ends sampling for every remaining group.
				if (count > 100) {
					return placements; // stop processing points
				}
			}
		}

		return placements;
	}

	public BillBoardPlacer(RenderProjection projection, CameraState cameraState) {
		this.projection = projection;
		this.cameraState = cameraState;
	}

	/**
	 * Tries up to 16 candidates in order and keeps the first that projects and does not collide.
	 * Unlike placeAtCurrentPosition, it does not test whether the box is on screen. On success it
	 * stores the chosen position in the billboard, converted back to map coordinates by unproject,
	 * together with its rotation.
	 */
	public boolean placeWithFallbacks(BillBoard billBoard) {
		BillBoardEntry entry = new BillBoardEntry(billBoard);
		if (entry.style == null) {
			return false;
		}

		Placement placement;
		MapPos[] screenPoints;
		for (int index = 0; index < 16 && (placement = getPlacement(entry, index)) != null; index++) {
			if ((screenPoints = computeScreenCorners(placement, entry)) == null) {
				continue;
			}

			entry.screenPoints = screenPoints;

			// if both elements allow overlap, then it is OK to proceed
			Envelope env = new Envelope(entry.screenPoints);
			boolean overlaps = false;
			// The query works on axis-aligned boxes, so two rotated billboards count as colliding
			// whenever their boxes meet.
			for (BillBoardEntry otherEntry : placed.query(env)) {
				if (!entry.style.allowOverlap || !otherEntry.style.allowOverlap) {
					// element overlaps with other element
					// continue querying for fallback placements
					overlaps = true;
					break;
				}
			}
			if (!overlaps) {
				// no overlaps - good
				MutableMapPos internalPoint = new MutableMapPos();
				projection.unproject(placement.position.x, placement.position.y, placement.position.z, internalPoint);
				billBoard.updateInternalPlacement(new MapPos(internalPoint), placement.rotation);
				placed.insert(env, entry);
				return true;
			}
		}

		return false;
	}

	/**
	 * Keeps the billboard's current position and rotation, and fails when the projected quad
	 * misses the screen square or meets a box where either style forbids overlap. The billboard
	 * itself is not updated; only the quadtree grows on success.
	 */
	public boolean placeAtCurrentPosition(BillBoard billBoard) {
		BillBoardEntry entry = new BillBoardEntry(billBoard);
		if (entry.style == null) {
			return false;
		}

		Placement placement = new Placement(billBoard.getInternalState().pos, billBoard.getInternalState().rotationDeg);
		MapPos[] screenPoints;
		if ((screenPoints = computeScreenCorners(placement, entry)) == null) {
			return false;
		}

		entry.screenPoints = screenPoints;

		if (!GeomUtils.polygonsIntersect(screenCorners, screenPoints)) {
			return false;
		}

		// if both elements allow overlap, then it is OK to proceed
		Envelope env = new Envelope(entry.screenPoints);
		for (BillBoardEntry otherEntry : placed.query(env)) {
			if (!entry.style.allowOverlap || !otherEntry.style.allowOverlap) {
				// element overlaps with other element
				// fail
				return false;
			}
		}

		// no overlaps - add element
		placed.insert(env, entry);
		return true;
	}

}
